import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper. Waits on its own thread for the next showing dialog that is, or holds, a component
 * of the given kind, records its title and message, and answers it on the event thread, so that a
 * job ending in a modal dialog can run to its end.
 */
final class DialogAnswer {
	private final CountDownLatch answered = new CountDownLatch(1);
	private volatile String text;

	/** Answers the next message or confirm box with the given JOptionPane value. */
	static DialogAnswer option(int value) {
		return await(JOptionPane.class, d -> find(d, JOptionPane.class).setValue(value));
	}

	/** Picks the file in the next file chooser, or cancels it when file is null. */
	static DialogAnswer file(File file) {
		return await(JFileChooser.class, d -> {
			JFileChooser chooser = find(d, JFileChooser.class);
			if (file == null) {
				chooser.cancelSelection();
			} else {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
	}

	static DialogAnswer await(Class<? extends Component> kind, Consumer<JDialog> answer) {
		DialogAnswer a = new DialogAnswer();
		Thread watcher = new Thread(() -> {
			long end = System.currentTimeMillis() + 20000;
			while (System.currentTimeMillis() < end) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()
							&& (kind.isInstance(w) || find((JDialog) w, kind) != null)) {
						JDialog d = (JDialog) w;
						try {
							Thread.sleep(100); // lets the modal loop start
							SwingUtilities.invokeAndWait(() -> {
								JOptionPane pane = find(d, JOptionPane.class);
								a.text = d.getTitle() + (pane == null ? "" : "\n" + pane.getMessage());
								answer.accept(d);
							});
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
						a.answered.countDown();
						return;
					}
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		watcher.setDaemon(true);
		watcher.start();
		return a;
	}

	/** The answered dialog's title, then its message on the next line. */
	String text() throws InterruptedException {
		if (!answered.await(20, TimeUnit.SECONDS)) throw new AssertionError("no dialog appeared");
		return text;
	}

	static <T> T find(Container c, Class<T> kind) {
		for (Component child : c.getComponents()) {
			if (kind.isInstance(child)) return kind.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, kind);
				if (t != null) return t;
			}
		}
		return null;
	}
}
