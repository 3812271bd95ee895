/*
 * Builds a small Swing window whose constructor fetches popular stories through a Jigg client and
 * lists their titles, one per line, in a text area under a greeting label; main only needs to
 * create the frame.
 */
package de.alviria.jigg.test;

import de.alviria.jigg.Jigg;
import de.alviria.jigg.args.StoriesArguments;
import com.ixvimex.net.services.digg.types.Story;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;

public class Gui extends JFrame {
  Gui() {
    this.setDefaultCloseOperation(EXIT_ON_CLOSE);
    this.setPreferredSize(new Dimension(200, 200));
    this.setLayout(new BorderLayout());
    this.setLocationRelativeTo(null);
    
    JLabel label = new JLabel("Moin, moin Earthling");
    label.setHorizontalTextPosition(JLabel.CENTER);
    this.add(label, BorderLayout.NORTH);
    
    JTextArea area = new JTextArea();
    Jigg jigg = new Jigg("http://www.demo-site.example");
    StoriesArguments args = (StoriesArguments) new StoriesArguments().setCount(10);
    for(Story story : jigg.getPopularStories(args)) {
      // Each pass rebuilds the whole text from the old text plus one title and a newline, so
      // titles appear in the order they are returned.
      area.setText(area.getText() + story.getTitle() + "\n");
    }
    this.add(area, BorderLayout.CENTER);
    
    // pack sizes the frame from the 200 by 200 preferred size before it is made visible.
    this.pack();
    this.setVisible(true);
  }
  
  public static void main(String[] args) {
    new Gui();
  }
}
