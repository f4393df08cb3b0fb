/*
 * Marks the owner as running, sets this thread's priority, then passes owner.process(task) to
 * owner.postResult and returns its value. An exception from process skips postResult and leaves
 * call.
 */
package com.solsavo.chexiaopang.task;

import android.os.Process;

class WorkerCallable extends TaskExecutor.Worker
{
    final TaskExecutor owner;
    
    WorkerCallable(TaskExecutor taskexecutor)
    {
        super();
        owner = taskexecutor;
    }

    @Override
    public Object call()
        throws Exception
    {
        owner.running.set(true);
        Process.setThreadPriority(10);
        return owner.postResult(owner.process(task));
    }
}
