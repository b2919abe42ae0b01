package com.ixlaren.task.support;

/**
 * The states held in BaseTask.status.
 */
public enum TaskStatus {

    WAITING,//等待执行
    RUNNING,//正在执行
    PROCESS,//执行中
    STOP//执行完成,停止运行

}
