/*
 * Serializable bean for a tree node, holding an id, a pid and display text as plain strings.
 */
package com.selmedor.beneform4j.util.tree.impl;

import java.io.Serializable;

/**
 * 树节点
 */
public class TreeNode implements Serializable {

	/**
	 * A fixed serial version keeps serialized nodes readable while the field set stays the same.
	 */
	private static final long serialVersionUID = 1L;
	private String id, pid, text;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
