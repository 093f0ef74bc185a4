/*
 * MyBatis mapper for stored job records and their run log. It inserts, reads, updates and deletes
 * one job by a JobForm, writes and updates log rows, and lists jobs, trees, combo entries and
 * history. Methods whose argument is named "detail" let the mapped statements refer to the form's
 * properties under that prefix.
 */
package com.selmedor.beneform4j.schedule.dao;

import com.selmedor.beneform4j.core.util.page.IPage;
import com.selmedor.beneform4j.schedule.domain.JobBean;
import com.selmedor.beneform4j.schedule.domain.JobForm;
import com.selmedor.beneform4j.schedule.domain.JobTree;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository("Beneform4jJobRunDao")
public interface IJobRunDao {

    /**
     * The int results of the write methods are the row counts MyBatis reports for each statement.
     */
    public int dInsert(JobForm jobForm);

    public JobBean dSelectOne(JobForm jobForm);

    public int dUpdate(JobForm jobForm);

    public int dDelOne(JobForm jobForm);

    public int dBefore(@Param(value = "detail") JobForm jobInfo);

    public int dAfter(@Param(value = "detail") JobForm jobInfo);

    public int dInsertLog(@Param(value = "detail") JobForm jobInfo);

    public int dUpdateLog(@Param(value = "detail") JobForm jobInfo);

    public int dDeleteLogs(@Param(value = "beforeDate") String beforeDate);

    public List<JobBean> dGetJobList(@Param(value = "detail") JobForm jobInfo);

    /**
     * MyBatis resolves statements by method name, so both overloads map to the same statement;
     * this one adds an unnamed IPage argument.
     */
    public List<JobBean> dGetJobList(@Param(value = "detail") JobForm jobInfo, IPage page);

    public List<JobTree> dGetJobTree(@Param(value = "detail") JobForm jobInfo, @Param(value = "now") String now, @Param(value = "paramDate") String paramDate);

    public List<JobBean> dGetJobComboList();

    List<JobBean> dGetJobHistroy(@Param(value = "detail") JobForm jobInfo, @Param(value = "paramDate") String paramDate, IPage page);

    public JobBean dCalDurationTime(@Param(value = "detail") JobForm jobForm);
}
