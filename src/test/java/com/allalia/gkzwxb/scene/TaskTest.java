/*
 * Tests the task panel through a running game, using BonusTest's reflective get and tapNode
 * helpers. The first test opens the panel from play's HUD and closes it, then feeds catches into
 * play and checks the row's count, the shell reward and where the reward's smoke effect starts. It
 * then destroys the activity and starts a new one to check that the next task was saved. The
 * second test writes the task preferences directly and builds a TaskScene, which reads them when
 * it is constructed.
 */
package com.allalia.gkzwxb.scene;

import static com.allalia.gkzwxb.scene.BonusTest.get;
import static com.allalia.gkzwxb.scene.BonusTest.tapNode;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.board.Group;
import com.allalia.gkzwxb.board.Item;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.sprite2.Transformable;
import com.allalia.gkzwxb.wheel.PopupLabel;
import com.allalia.gkzwxb.wheel.ShooterSprite;
import com.mitevik.shooter.Host;
import com.mitevik.shooter.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The task panel (11): the current task, fed by play, rewarded, and the next one kept. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    /**
     * Reads item i of the scene's currentTask group by reflection; both tests only look at row 0.
     */
    static Item row(TaskScene tasks, int i) {
        return ((Group) get(tasks, "currentTask")).getItems()[i];
    }

    @Test
    public void taskProgressesInPlayPaysAndTheNextIsRestoredAfterARestart() {
        Host host = BonusTest.play();
        GameLayer play = (GameLayer) host.scene();
        Object[] hud = (Object[]) get(get(play, "hud"), "buttons");
        // HUD button 3 is the one that opens the tasks layer, 11.
        tapNode(host, (Transformable) hud[3]);
        assertEquals(11, host.layer());
        TaskScene tasks = (TaskScene) host.scene();
        // The first task: catch 60 fish of kind 4, for one shell.
        Item row = row(tasks, 0);
        assertEquals(60, get(row, "target"));
        tapNode(host, (Transformable) get(tasks, "closeButton"), (Transformable) get(tasks, "board"));
        assertEquals(0, host.layer());

        // The shell count before any catch is the baseline: the reward must raise it by exactly
        // one.
        int shells = host.game().getCoins().getShellLevel();
        FishSpawner fish = (FishSpawner) get(play, "fishSpawner");
        // Fifty-nine kind-4 catches leave the task one short of its target of 60, and the kind-3
        // catch after them must not count. So the count reads 59 and no reward has been paid yet.
        for (int i = 0; i < 59; i++) {
            play.catchActor(fish.spawnFish(4));
        }
        play.catchActor(fish.spawnFish(3));
        // One frame lets the scene take in the catches before the row's count is read.
        host.frames(1);
        assertEquals(59, get(row, "count"));
        assertEquals(shells, host.game().getCoins().getShellLevel());
        play.catchActor(fish.spawnFish(4));
        host.frames(1);
        assertEquals(shells + 1, host.game().getCoins().getShellLevel());
        // The reward's popup ends in a smoke effect (mode 1) that starts where the popup stands.
        PopupLabel popup = (PopupLabel) get(play, "rewardPopup");
        ObjectList effects = (ObjectList) get(get(play, "particles"), "activeEffects");
        ShooterSprite smoke = null;
        // The loop polls for up to 300 frames and keeps the last mode-1 effect it finds; if none
        // appears, smoke stays null and the next lines throw.
        for (int i = 0; i < 300 && smoke == null; i++) {
            host.frames(1);
            for (int e = 0; e < effects.size(); e++) {
                smoke = ((ShooterSprite) effects.get(e)).mode == 1 ? (ShooterSprite) effects.get(e) : smoke;
            }
        }
        assertEquals(popup.getX(), (Float) get(smoke.path, "startX"), 0.01f);
        assertEquals(popup.getY(), (Float) get(smoke.path, "startY"), 0.01f);

        // The lifecycle is run to destroy, so the new Host below can only see the task through
        // what was saved.
        host.controller.pause().stop().destroy();
        Host again = new Host().start();
        TaskScene restored = (TaskScene) get(again.game().getPanel(), "taskScene");
        // The second task: catch 30 fish of kind 0, for 100 coins.
        assertEquals(1, get(restored, "taskIndex"));
        assertEquals(30, get(row(restored, 0), "target"));
        assertEquals(0, get(row(restored, 0), "iconIndex"));
        assertEquals(100, ((Group) get(restored, "currentTask")).getCoinReward());
    }

    @Test
    public void savedTaskRowLoadsClampedAndABrokenOneIsBuiltAfresh() {
        Host host = new Host().start();
        Context context = host.activity;
        Prefs.putInt(context, "TASK_INDEX", 3);
        // One row: count -3, target 60, fish kind 4.
        Prefs.putString(context, "$SAVED_TASK", "0,1,false,0,-3,60,4");
        // TaskScene reads the saved row when constructed, so it is built only after both
        // preferences are written.
        Item row = row(new TaskScene(host.game(), host.game().getPanel()), 0);
        // The saved count of -3 comes back as 0; the target and fish kind load unchanged.
        assertEquals(0, get(row, "count"));
        assertEquals(60, get(row, "target"));
        assertEquals(4, get(row, "iconIndex"));

        // A row cut short (a count, no target): the task of index 3 is built again, 40 fish of kind 2.
        Prefs.putString(context, "$SAVED_TASK", "0,1,false,0,5");
        // This is a new scene, because the one above has already read the old row.
        TaskScene fresh = new TaskScene(host.game(), host.game().getPanel());
        assertEquals(40, get(row(fresh, 0), "target"));
        assertEquals(2, get(row(fresh, 0), "iconIndex"));
    }
}
