package com.velbelia.readingclub;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * The start command (not a test; the default test run leaves it out): launches the manifest's
 * launcher activity with the app's Application under Robolectric, with the stand-in server, then
 * reads steps from the file named by -Dsteps (or standard input) and prints the screen after each.
 * Steps: click ID, clicktext TEXT, type ID TEXT, enter ID, item LISTID N, scroll LISTID N, back,
 * wait, screen, shot FILE.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        Host.startServer();
        Host host = new Host();
        host.start(com.velbelia.readingclub.ui.WelcomeActivity.class);
        System.out.print(host.screen());
        String file = System.getProperty("steps", "");
        BufferedReader in = new BufferedReader(file.isEmpty() || file.equals("-")
                ? new InputStreamReader(System.in, "UTF-8") : new FileReader(file));
        Application app = RuntimeEnvironment.getApplication();
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] p = line.split("\\s+", 3);
            try {
                switch (p[0]) {
                    case "click":
                        host.click(host.findId(p[1]));
                        break;
                    case "clicktext":
                        host.clickText(line.substring(line.indexOf(' ') + 1));
                        break;
                    case "type":
                        host.type(host.findId(p[1]).getId(), p.length > 2 ? p[2] : "");
                        break;
                    case "enter":
                        host.enter(host.findId(p[1]).getId());
                        break;
                    case "item":
                        host.item(host.findId(p[1]).getId(), Integer.parseInt(p[2]));
                        break;
                    case "scroll":
                        host.scroll(host.findId(p[1]).getId(), Integer.parseInt(p[2]));
                        break;
                    case "back":
                        host.back();
                        break;
                    case "wait":
                        host.waitFor(2500);
                        break;
                    case "screen":
                        break;
                    case "shot":
                        host.shot(p[1]);
                        System.out.println("saved " + p[1]);
                        continue;
                    default:
                        System.out.println("unknown step: " + p[0]);
                        continue;
                }
            } catch (AssertionError | RuntimeException e) {
                System.out.println("step failed: " + e);
            }
            System.out.print(host.screen());
            if (host.top() == null) {
                System.out.println("(the app has closed)");
                break;
            }
        }
    }
}
