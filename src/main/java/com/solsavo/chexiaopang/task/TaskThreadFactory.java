/*
 * Names each new thread AsyncTask #n, with n taken from an atomic counter starting at 1, so
 * concurrent calls still get distinct numbers.
 */
package com.solsavo.chexiaopang.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class TaskThreadFactory implements ThreadFactory {
  private final AtomicInteger threadCounter = new AtomicInteger(1);

  
  @Override
  public Thread newThread(Runnable task) {
    return new Thread(task, "AsyncTask #" + threadCounter.getAndIncrement());
  }
};
