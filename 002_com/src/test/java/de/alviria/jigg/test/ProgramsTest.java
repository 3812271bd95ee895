/*
 * Runs the two jigg programs against the local service behind the DiggStandIn rule. The console
 * program's output is captured and checked section by section, and the window is checked for ten
 * story titles.
 */
package de.alviria.jigg.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;

import com.ixvimex.net.services.digg.DiggStandIn;

/**
 * Jigg's two programs against the Digg stand-in, which the test command starts (Gui under Xvfb
 * where there is no display).
 */
public class ProgramsTest {

  @org.junit.ClassRule
  public static DiggStandIn digg = new DiggStandIn();

  @org.junit.Test
  public void testPrintsEverySectionFromTheService() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream console = System.out;
    // Autoflush is on so that everything printed is in the buffer before it is read.
    System.setOut(new PrintStream(out, true));
    try {
      Test.main(new String[0]);
    } finally {
      // Restoring System.out in finally keeps a failing run from swallowing the output of later
      // tests.
      System.setOut(console);
    }
    // Removing carriage returns lets the expected strings use plain newlines on any platform.
    String printed = out.toString().replace("\r", "");

    assertTrue(printed.startsWith("-- List a specific User 'sampleuser':\nsampleuser\n-- List Users 0-10:\njennyb\n"));
    // The section for count 0 prints no names, so the next heading follows it directly.
    assertTrue(printed.contains("-- List Users with count 0:\n-- List all friends of User 'sampleuser':\njennyb\nkevinr\nmarcus_t\n"));
    assertTrue(printed.contains("-- List Stories from Topic 'apple':\nWhy the Dock Moved to the Bottom Again\n"));
    assertTrue(printed.contains("-- get a Story by Id:\nInside the Factory Where Every iPod Is Made\n"));
    assertTrue(printed.contains("The Kernel Turns Sixteen(174)\nHow to Replace a Laptop Hard Drive in Ten Minutes(8575)\n"
        + "Inside the Factory Where Every iPod Is Made(1489)\nApple Ships the First Intel-Based Laptops(984)\n-- List Topics:\nApple(apple)\n"));
    assertTrue(printed.contains("-- List Errors 11-20:\n1009: "));
    // The invalid code prints null, and it is the last thing printed.
    assertTrue(printed.endsWith("-- List Error 403:\n403: Forbidden\n-- asked for an invalid Error (99999):\nnull\n"));
  }

  @org.junit.Test
  public void guiListsTenPopularStoryTitles() {
    Gui gui = new Gui();
    try {
      JTextArea area = null;
      // Only the direct children of the content pane are searched, and the last text area found is
      // kept.
      for (Component component : gui.getContentPane().getComponents()) {
        if (component instanceof JTextArea) {
          area = (JTextArea) component;
        }
      }
      String[] titles = area.getText().split("\n");
      assertEquals(10, titles.length);
      assertEquals("Night Markets of Southeast Asia in Pictures", titles[0]);
      assertTrue(gui.isVisible());
    } finally {
      // Disposing in finally closes the window even when an assertion fails.
      gui.dispose();
    }
  }
}
