/*
 * Loops on a background thread while the service runs, uploading the recorded menu clicks for the
 * current user and deleting them locally once the server confirms. Each round reloads
 * service.userInfo from dbHelper, which DataSyncThread also reads, then sleeps syncInterval before
 * uploading.
 */
package com.solsavo.chexiaopang.service;

import com.solsavo.chexiaopang.data.SeriesData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.database.MenuClickDao;

import java.util.List;

class UploadThread extends Thread {

    final ChexiaopangService service;

    UploadThread(ChexiaopangService service) {
        this.service = service;
    }

    // 数据上传线程
    @Override
    public void run() {
        while (!service.stopped) {
            try {
                // userInfo is reloaded before the sleep, so the user used after the sleep can be
                // up to one interval old.
                this.service.userInfo = this.service.dbHelper.getUserInfo();
                sleep(this.service.syncInterval);
                if (this.service.userInfo != null) {
                    List<SeriesData> data = MenuClickDao.getInstance(this.service).getByMid(this.service.userInfo.id);
                    if (data != null && data.size() > 0) {
                        SingleResultData syncData = this.service.localStore.saveWithItems(this.service.userInfo.id, data, this.service);
                        // Rows are deleted only when the reply has code 0 and a true value;
                        // otherwise they stay and are sent again next round.
                        if (syncData != null && syncData.status != null && syncData.status.code == 0 && (Boolean) syncData.value) {
                            MenuClickDao.getInstance(this.service).delete(this.service.userInfo.id);
                        }
                    }
                }
            } catch (Exception e) {
                // Errors are printed and the loop continues; stopped is checked only at the top,
                // after a full round.
                e.printStackTrace();
            }
        }
    }
}
