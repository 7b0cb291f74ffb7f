/*
 * The README's start command (see README, "Stand-ins"): starts the game under Robolectric through
 * Host and runs the steps given in the system property "steps", printing what is shown after each.
 * Steps, separated by spaces: tap:X,Y  drag:X1,Y1,X2,Y2  back  menu  frames:N  lost  focus:0|1
 * (coordinates in pixels of the 800x480 screen; "lost" is a GL context loss; "focus" the window's
 * focus lost or given back, as when a dialog covers the game).
 */
package com.mitevik.shooter;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostDriver {

    @Test
    public void run() {
        Host host = new Host();
        host.launch();
        System.out.println("surface created -> " + host.status());
        host.framesWhileLoading();
        System.out.println("loaded -> " + host.status());
        String steps = System.getProperty("steps", "").trim();
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
            String[] parts = step.split(":", 2);
            String[] args = parts.length > 1 ? parts[1].split(",") : new String[0];
            switch (parts[0]) {
                case "tap":
                    host.tap(Float.parseFloat(args[0]), Float.parseFloat(args[1]));
                    break;
                case "drag":
                    host.drag(Float.parseFloat(args[0]), Float.parseFloat(args[1]),
                            Float.parseFloat(args[2]), Float.parseFloat(args[3]));
                    break;
                case "back":
                    host.back();
                    break;
                case "menu":
                    host.key(KeyEvent.KEYCODE_MENU);
                    break;
                case "frames":
                    host.frames(Integer.parseInt(args[0]));
                    break;
                case "focus":
                    host.controller.windowFocusChanged(args[0].equals("1"));
                    break;
                case "lost":
                    host.createSurface();
                    System.out.println("lost -> " + host.status());
                    host.framesWhileLoading();
                    break;
                default:
                    System.out.println("unknown step " + step);
                    continue;
            }
            System.out.println(step + " -> " + host.status());
            if (host.activity.isFinishing()) {
                break;
            }
        }
    }
}
