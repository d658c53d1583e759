package edu.cmu.pact.client;

import edu.cmu.pact.Utilities.MessageEvent;
import edu.cmu.pact.Utilities.MessageEventListener;

import syrodor.vlab.event.parsing.util.SocketReader;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the tutoring host program's hint panel (edu.cmu.pact.client.TutorAddon), which no
 * registry serves. In a background thread it connects to the tutor's socket (SocketReader:
 * localhost, port 1502) and hands each message it receives to its MessageEventListeners as a
 * MessageEvent, on the event thread, as the lab's own input comes; the panel shows the link's
 * state and the messages received. With no tutor listening it says so, and the lab runs on
 * without one.
 */
public class TutorAddon extends JPanel implements Runnable {

    private Vector listeners = new Vector();
    private JLabel status = new JLabel("Connecting to the tutor...");
    private JTextArea messages = new JTextArea(4, 40);

    public TutorAddon() {
        super(new BorderLayout());
        messages.setEditable(false);
        add(status, BorderLayout.NORTH);
        add(new JScrollPane(messages), BorderLayout.CENTER);
        Thread reader = new Thread(this, "TutorAddon");
        reader.setDaemon(true);
        reader.start();
    }

    public void addMessageEventListener(MessageEventListener listener) {
        listeners.add(listener);
    }

    /** Clears the messages shown. */
    public void reset() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                messages.setText("");
            }
        });
    }

    /** Reads the tutor's messages until the tutor closes the link. */
    public void run() {
        SocketReader socketReader;
        try {
            socketReader = new SocketReader();
        } catch (IOException e) {
            System.out.println("No tutor listening on port 1502: " + e.getMessage());
            showStatus("No tutor: the lab runs without one");
            return;
        }
        showStatus("Connected to the tutor");
        for (String message; (message = socketReader.takeMessage()) != null;) {
            showMessage(message);
            final MessageEvent event = new MessageEvent(this, message, false);
            final Vector copy = (Vector) listeners.clone();
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        for (Iterator i = copy.iterator(); i.hasNext();) {
                            ((MessageEventListener) i.next()).messageEventOccurred(event);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showStatus("The tutor closed the link");
    }

    private void showStatus(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                status.setText(text);
            }
        });
    }

    private void showMessage(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                messages.append(text + "\n");
            }
        });
    }
}
