/*
 * Drives the diary from start to end. It saves a record for yesterday through RecordDatabase,
 * plays, and catches two kind-3 fish. It then leaves through the pause dial's lower handle to the
 * menu and opens the diary. There it reads the count label of board slot 2 while stepping back and
 * forward through the days, shares a picture and closes. Private fields are reached through
 * BonusTest's reflection helpers.
 */
package com.allalia.gkzwxb.scene;

import static com.allalia.gkzwxb.scene.BonusTest.get;
import static com.allalia.gkzwxb.scene.BonusTest.tapAt;
import static com.allalia.gkzwxb.scene.BonusTest.tapNode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.fish.DailyRecord;
import com.allalia.gkzwxb.fish.RecordDatabase;
import com.allalia.gkzwxb.render.buffer.NumberLabel;
import com.allalia.gkzwxb.sprite2.Transformable;
import com.mitevik.shooter.Host;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fishing diary (10), opened from the menu after a day's play. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    /** The count the diary's board shows for a DailyRecord slot. */
    static int shown(ShareScene diary, int slot) {
        // The board holds one sprite per record slot, and each sprite carries a NumberLabel named
        // countLabel.
        Object[] sprites = (Object[]) get(get(diary, "board"), "sprites");
        return ((NumberLabel) get(sprites[slot], "countLabel")).value;
    }

    @Test
    public void diaryShowsTodaysCatchesAndStepsThroughTheDays() {
        // A day saved by an earlier session: yesterday, five fish of kind 3 (slot 2).
        Calendar cal = Calendar.getInstance();
        // Going back one day places this record before today's, so prevButton can reach it.
        cal.add(Calendar.DAY_OF_YEAR, -1);
        DailyRecord yesterday = new DailyRecord();
        // Calendar.MONTH counts from 0, hence the + 1.
        yesterday.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), 0);
        yesterday.counts[2] = 5;
        // It is written before the host starts, so the diary finds it beside the day played now.
        new RecordDatabase(RuntimeEnvironment.getApplication()).save(yesterday);

        Host host = BonusTest.play();
        GameLayer play = (GameLayer) host.scene();
        for (int i = 0; i < 2; i++) {
            // Each catch is a kind-3 fish, so today's slot 2 should read 2.
            play.catchActor(((FishSpawner) get(play, "fishSpawner")).spawnFish(3));
        }
        host.frames(2);
        // Back opens the pause dial, which saves; its "to menu" handle opens the menu.
        host.back();
        assertEquals(2, host.layer());
        DialScreen dial = (DialScreen) host.scene();
        Transformable handle = (Transformable) get(dial, "handleBottom");
        float[] m = (float[]) get(dial, "rotationMatrix");
        float lx = handle.getAbsoluteX(0.5f), ly = handle.getAbsoluteY(0.5f);
        // The dial is drawn turned, so the handle's local centre is first rotated by the 2x2
        // rotationMatrix and then shifted by the dial centre. That gives x = cx + lx*m[0] +
        // ly*m[2] and y = cy + lx*m[1] + ly*m[3], the design coordinates that tapAt expects.
        tapAt(host, (Float) get(dial, "centerX") + lx * m[0] + ly * m[2],
                (Float) get(dial, "centerY") + lx * m[1] + ly * m[3]);
        assertEquals(1, host.layer());
        BonusTest.tapMenu(host, "diaryButton");
        assertEquals(10, host.layer());
        ShareScene diary = (ShareScene) host.scene();
        host.frames(2);
        // Two frames after opening, the board shows today's two catches.
        assertEquals(2, shown(diary, 2));

        tapNode(host, (Transformable) get(diary, "prevButton"));
        // One step back shows yesterday's saved five.
        assertEquals(5, shown(diary, 2));
        // No day before the first: it stays shown.
        tapNode(host, (Transformable) get(diary, "prevButton"));
        assertEquals(5, shown(diary, 2));
        tapNode(host, (Transformable) get(diary, "nextButton"));
        assertEquals(2, shown(diary, 2));

        // The share button writes this PNG. A non-zero length shows the picture was written.
        File shot = new File(Environment.getExternalStorageDirectory(), "allalia/gkzwxb_sharediary.png");
        tapNode(host, (Transformable) get(diary, "shareButton"));
        assertTrue(shot.length() > 0);

        tapNode(host, (Transformable) get(diary, "closeButton"));
        assertEquals(1, host.layer());
    }
}
