package com.mirodex.xdwswatch.sqlite.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mirodex.xdwswatch.modle.Camerashooting;
import com.mirodex.xdwswatch.sqlite.MySqliteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database an older version of the app left behind, upgraded when a DAO first opens it (the manifest's "xxkh" key). */
@RunWith(RobolectricTestRunner.class)
public class MySqliteHelperTest {
    @Test
    public void aVersion5DatabaseIsUpgradedAndKeepsPhotos() {
        Context context = RuntimeEnvironment.getApplication();
        new MySqliteHelper(context, 5).getWritableDatabase().close();
        Camerashooting shot = new Camerashooting();
        shot.userId = "7";
        shot.deviceId = "9";
        shot.dbid = "31";
        shot.createTime = "2024-05-01 08:00:00";
        CamerashootingDao dao = CamerashootingDao.getInstants(context);
        assertTrue(dao.addCamerashooting(shot));
        assertEquals("31", dao.findAllCamerashooting("7", "9").get(0).dbid);
    }
}
