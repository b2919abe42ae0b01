/*
 * Task contract: Attributes storage plus an Integer id and execute.
 */
package com.ixlaren.task.support;

import com.ixlaren.common.util.Attributes;

public interface ITask extends Attributes{

    public Integer getId();

    public void execute();

}
