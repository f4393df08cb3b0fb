/*
 * Wraps a task so that the owning SerialExecutor's finish method runs after it, whether the task
 * returns normally or throws.
 */
package com.solsavo.chexiaopang.task;

class TaskRunnable
    implements Runnable
{
    final TaskExecutor.SerialExecutor worker;
    private final Runnable task;

    TaskRunnable(TaskExecutor.SerialExecutor workercallable, Runnable runnable)
    {
        super();
        task = runnable;
        worker = workercallable;
    }
    
    @Override
    public void run()
    {
        try
        {
            // An exception from the task still propagates to the caller once finish has returned.
            task.run();
        }
        finally
        {
        	// hand over to the next queued task
        	worker.finish();
        }
    }
}
