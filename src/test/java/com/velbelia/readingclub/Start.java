package com.velbelia.readingclub;

import android.app.Notification;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command (not a test; the default test run leaves it out): launches the manifest's
 * launcher activity with the app's Application under Robolectric, with the stand-in server, on a
 * phone that holds two pictures and two contacts, then reads steps from the file named by -Dsteps
 * (or standard input) as they come and prints the screen after each. A step takes only what a
 * person can reach (shown and enabled); a permission the app asks for is answered as a person
 * allowing it (what the manifest declares is granted).
 * Steps: click ID [N], longclick ID [N], clicktext TEXT, type ID [N] TEXT, enter ID, item [LISTID] N,
 * longitem LISTID N, scroll LISTID N, page ID N, back, launch, push TITLE JSON, call, wait, screen,
 * shot FILE.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** type ID [N] TEXT: a number after the id is N only when a text follows it. */
    private static final Pattern TYPE = Pattern.compile("type\\s+(\\S+)\\s*(?:(\\d+)\\s+(?=\\S))?(.*)");

    @Test
    public void run() throws Exception {
        Host.startServer();
        Host.pictureOnDevice("IMG_0001.png");
        Host.pictureOnDevice("IMG_0002.png");
        Host.contactsOnDevice(new String[]{"1", "张三", "张三", "13900001111"},
                new String[]{"2", "Amy", "Amy", "13900002222"});
        Host host = new Host();
        host.asPerson = true;
        host.launch();
        System.out.print(host.screen());
        String file = System.getProperty("steps", "");
        BufferedReader in = new BufferedReader(file.isEmpty() || file.equals("-")
                ? new InputStreamReader(System.in, "UTF-8") : new InputStreamReader(new FileInputStream(file), "UTF-8"));
        int pushes = 0;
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
                        host.click(host.findShown(p[1], p.length > 2 ? Integer.parseInt(p[2]) : 0));
                        break;
                    case "longclick":
                        host.longClick(host.findShown(p[1], p.length > 2 ? Integer.parseInt(p[2]) : 0));
                        break;
                    case "clicktext":
                        host.clickText(line.substring(line.indexOf(' ') + 1));
                        break;
                    case "type":
                        Matcher type = TYPE.matcher(line);
                        type.matches();
                        host.type(host.findShown(type.group(1), type.group(2) == null ? 0 : Integer.parseInt(type.group(2))),
                                type.group(3));
                        break;
                    case "enter":
                        host.enter(host.findShown(p[1], 0));
                        break;
                    case "item":
                        host.item(p.length > 2 ? host.findShown(p[1], 0) : Host.findGrid(host.screenRoot()),
                                Integer.parseInt(p[p.length - 1]));
                        break;
                    case "longitem":
                        host.longItem(host.findShown(p[1], 0), Integer.parseInt(p[2]));
                        break;
                    case "scroll":
                        host.scroll(host.findShown(p[1], 0), Integer.parseInt(p[2]));
                        break;
                    case "page":
                        ViewPager pager = (ViewPager) host.findShown(p[1], 0);
                        int page = Integer.parseInt(p[2]);
                        if (page < 0 || page >= pager.getAdapter().getCount()) {
                            throw new AssertionError("no page " + page + " in " + p[1]);
                        }
                        // a swipe turns one page at a time
                        for (int turns = 0; pager.getCurrentItem() != page && turns < 100; turns++) {
                            pager.setCurrentItem(pager.getCurrentItem() + Integer.signum(page - pager.getCurrentItem()), false);
                            host.settle();
                        }
                        break;
                    case "back":
                        host.back();
                        break;
                    case "launch":
                        host.launch();
                        break;
                    case "push":
                        Notification posted = host.push(p[1], p.length > 2 ? p[2] : "", ++pushes);
                        if (posted == null) {
                            throw new AssertionError("the app posted no notification");
                        }
                        System.out.println("notification: " + posted.extras.get(Notification.EXTRA_TITLE) + ": "
                                + posted.extras.get(Notification.EXTRA_TEXT));
                        posted.contentIntent.send();
                        host.settle();
                        break;
                    case "call":
                        host.call("13900001111");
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
            } catch (AssertionError | Exception e) {
                System.out.println("step failed: " + e);
            }
            String allowed = host.allowPermissions();
            if (!allowed.isEmpty()) {
                System.out.println("permission asked by " + allowed);
            }
            System.out.print(host.screen());
            if (host.top() == null) {
                System.out.println("(the app has closed; launch opens it again)");
            }
        }
    }
}
