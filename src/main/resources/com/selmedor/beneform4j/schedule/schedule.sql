-- beneform4j-schedule: 任务表（一个任务与触发器一行）与任务运行日志表（一次运行一行）
CREATE TABLE bf_job (
	job_key VARCHAR(64) NOT NULL PRIMARY KEY,
	sched_name VARCHAR(120) NOT NULL,
	job_name VARCHAR(200) NOT NULL,
	job_group VARCHAR(200) NOT NULL,
	trigger_name VARCHAR(200) NOT NULL,
	trigger_group VARCHAR(200) NOT NULL,
	job_level VARCHAR(10),
	job_class_name VARCHAR(250),
	description VARCHAR(250),
	cron_express VARCHAR(120),
	enable_history BOOLEAN,
	enable_timeout_watcher BOOLEAN,
	duration_time BIGINT,
	cal_duration_time BIGINT,
	real_duration_time BIGINT,
	running_status VARCHAR(10),
	server_ip VARCHAR(64),
	next_fire_time VARCHAR(19),
	begin_fire_time VARCHAR(19),
	end_fire_time VARCHAR(19),
	op_date VARCHAR(8),
	op_time VARCHAR(8)
);

CREATE TABLE bf_job_log (
	flow_id VARCHAR(64) NOT NULL PRIMARY KEY,
	job_key VARCHAR(64) NOT NULL,
	running_status VARCHAR(10),
	begin_fire_time VARCHAR(19),
	end_fire_time VARCHAR(19),
	real_duration_time BIGINT,
	server_ip VARCHAR(64),
	op_date VARCHAR(8),
	op_time VARCHAR(8)
);
