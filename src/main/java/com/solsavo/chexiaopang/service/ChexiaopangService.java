/*
 * Hosts the app's background workers. onCreate builds the PrefsCache and SolsavoApi helpers and
 * starts five threads; each one loops, sleeps for its interval and returns once stopped is set.
 * The threads share this object's package-visible fields: userInfo, the upload hand-off flags and
 * the "##"-joined URL strings. They also call notifyCarListUpdated to announce list changes.
 * onDestroy sets stopped and interrupts every thread, so a sleeping thread wakes, catches the
 * interrupt and then sees the flag.
 */
package com.solsavo.chexiaopang.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.solsavo.chexiaopang.api.SolsavoApi;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.UserInfoData;

public class ChexiaopangService extends Service
{
  PrefsCache dbHelper;
  /**
   * Intervals are in milliseconds: 600000 is 10 minutes, 300000 is 5 minutes, 15000 is 15 seconds
   * and 10000 is 10 seconds.
   */
  long cleanupInterval = 600000L;
  private Thread cleanupThread;
  private Thread checkThread;
  boolean created = false;
  long checkInterval = 300000L;
  SolsavoApi localStore;
  long releaseInterval = 15000L;
  private Thread releaseThread;
  private Thread uploadThread;
  private Thread syncThread;
  long syncInterval = 600000L;
  boolean stopped = false;
  long uploadInterval = 10000L;
  UserInfoData userInfo;
  /**
   * These two flags pass control between ImageUploadThread's polling loop and the upload
   * callbacks, one image at a time.
   */
  boolean uploadFinished = false;
  boolean uploadStarted = false;
  /**
   * These hold the current car's successful remote URLs and its failed local URIs, each list
   * joined with "##". The upload thread clears both before each car.
   */
  String uploadedUrls = "";
  String failedUploads = "";
  int count = 0;


  public void onCreate()
  {
    Log.v("test", "---->service onCreate");
    // created keeps a second call on the same instance from starting another set of threads.
    if (!this.created) {
      this.created = true;
      this.dbHelper = new PrefsCache(this);
      this.localStore = new SolsavoApi();
      Log.v("test", "---->service init");
      startUploadThread();
      startReleaseThread();
      startCheckThread();
      startSyncThread();
      startCleanupThread();
    }
  }

  /**
   * Returning null means the service cannot be bound, so it runs only as a started service.
   */
  public IBinder onBind(Intent paramIntent)
  {
    return null;
  }

  public boolean onUnbind(Intent paramIntent)
  {
    return super.onUnbind(paramIntent);
  }

  public void onDestroy()
  {
    // stopped is set before the interrupts, so each woken thread finds it at the top of its loop.
    this.stopped = true;
    if (this.releaseThread != null)
      this.releaseThread.interrupt();
    if (this.uploadThread != null)
      this.uploadThread.interrupt();
    if (this.checkThread != null)
      this.checkThread.interrupt();
    if (this.syncThread != null)
      this.syncThread.interrupt();
    if (this.cleanupThread != null)
      this.cleanupThread.interrupt();
    this.created = false;
  }

  public void onStart(Intent paramIntent, int paramInt)
  {
  }

  private void startUploadThread()
  {
    // Each start method interrupts and drops any previous thread of its kind before starting a
    // fresh one.
    if (this.uploadThread != null) {
      this.uploadThread.interrupt();
      this.uploadThread = null;
    }
    this.uploadThread = new ImageUploadThread(this);
    this.uploadThread.start();
  }

  final void notifyCarListUpdated()
  {
    // Sent by the worker threads after a car's status changes or a car is deleted. It carries no
    // extras.
    Intent localIntent = new Intent("chexiaopang.broadcast_command_update_localcarlist");
    sendBroadcast(localIntent);
  }

  private void startReleaseThread()
  {
    if (this.releaseThread != null) {
      this.releaseThread.interrupt();
      this.releaseThread = null;
    }
    this.releaseThread = new ReleaseCarThread(this);
    this.releaseThread.start();
  }

  private void startCheckThread()
  {
    if (this.checkThread != null) {
      this.checkThread.interrupt();
      this.checkThread = null;
    }
    this.checkThread = new CheckReleaseThread(this);
    this.checkThread.start();
  }

  private void startSyncThread()
  {
    if (this.syncThread != null) {
      this.syncThread.interrupt();
      this.syncThread = null;
    }
    this.syncThread = new DataSyncThread(this);
    this.syncThread.start();
  }

  private void startCleanupThread()
  {
    if (this.cleanupThread != null) {
      this.cleanupThread.interrupt();
      this.cleanupThread = null;
    }
    this.cleanupThread = new UploadThread(this);
    this.cleanupThread.start();
  }
}
