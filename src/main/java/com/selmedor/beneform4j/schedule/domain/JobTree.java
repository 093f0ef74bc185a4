/*
 * Tree node that counts one node's job runs by status, sums them into a total, and derives a
 * result label from the counts.
 */
package com.selmedor.beneform4j.schedule.domain;

import com.selmedor.beneform4j.util.tree.impl.TreeNode;

public class JobTree extends TreeNode {

    private static final long serialVersionUID = 2706311692190269514L;
    private int success, exception, executing, waiting;
    private String unReachTime = null;
    private String result = null;

    /**
     * Checks the cases in order against the finished runs, which are total minus waiting and
     * executing. With success 3, exception 1, waiting 2 and executing 0, total is 6 and 4 have
     * finished; 4 is neither the 3 successes nor the 1 exception, and both counts are above 0, so
     * the label is PARTSUCCESS. With no runs, unReachTime "y" gives UNSTART_UNREACH and any other
     * non-null value gives UNSTART_REACHED. When no case matches, the result field is left as it
     * was, so the previous label, or null, is returned.
     */
    public String getResult() {
        int total = this.getTotal();
        if (total == 0) {
            if (unReachTime != null) {
                if (unReachTime.equals("y")) {
                    result = "UNSTART_UNREACH";
                } else {
                    result = "UNSTART_REACHED";
                }
            }
        } else if ((total - this.getWaiting() - this.getExecuting()) == this.getSuccess() && this.getSuccess() > 0) {
            result = "ALLSUCCESS";
        } else if ((total - this.getWaiting() - this.getExecuting()) == this.getException() && this.getException() > 0) {
            result = "ALLEXCEPTION";
        } else if (this.getException() > 0 && this.getSuccess() > 0) {
            result = "PARTSUCCESS";
        }
        return result;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getException() {
        return exception;
    }

    public void setException(int exception) {
        this.exception = exception;
    }

    public int getExecuting() {
        return executing;
    }

    public void setExecuting(int executing) {
        this.executing = executing;
    }

    public int getWaiting() {
        return waiting;
    }

    public void setWaiting(int waiting) {
        this.waiting = waiting;
    }

    public int getTotal() {
        return (this.getSuccess() + this.getExecuting() + this.getException() + this.getWaiting());
    }

    public String getUnReachTime() {
        return unReachTime;
    }

    public void setUnReachTime(String unReachTime) {
        this.unReachTime = unReachTime;
    }
}
