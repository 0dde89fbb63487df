package com.adventnet.wifi.tools.bview;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the editor as a user would: actions on the event thread, answers to its dialogs. */
final class Gui
{
    /** Runs an action on the event thread without waiting (it may open a modal dialog). */
    static FutureTask<Object> later(Runnable action)
    {
        FutureTask<Object> task = new FutureTask<Object>(action, null);
        SwingUtilities.invokeLater(task);
        return task;
    }

    static <T> T onEdt(Callable<T> c) throws Exception
    {
        FutureTask<T> task = new FutureTask<T>(c);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    static void onEdt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    /** Waits for the action started by later to end. */
    static void done(FutureTask<Object> task) throws Exception
    {
        task.get(20, TimeUnit.SECONDS);
    }

    /** The dialog of that class that is showing, waiting up to 20 s for it. */
    static <T extends Window> T showing(Class<T> type) throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
            {
                if (type.isInstance(w) && w.isShowing())
                {
                    return type.cast(w);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Types an answer into the showing input dialog and presses OK. */
    static void answer(String text) throws Exception
    {
        final JDialog d = showing(JDialog.class);
        onEdt(() -> {
            JOptionPane pane = find(d, JOptionPane.class).get(0);
            pane.setInputValue(text);
            pane.setValue(JOptionPane.OK_OPTION);
        });
    }

    /** Presses the button of that text in the showing dialog of that class. */
    static void press(Class<? extends Window> type, String button) throws Exception
    {
        final Window w = showing(type);
        onEdt(() -> {
            for (AbstractButton b : find(w, AbstractButton.class))
            {
                if (button.equals(b.getText()))
                {
                    b.doClick();
                    return;
                }
            }
            throw new AssertionError("no button " + button);
        });
    }

    /** Waits up to 20 s for the condition. */
    static void until(java.util.function.BooleanSupplier condition) throws Exception
    {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(100);
        }
        if (!condition.getAsBoolean())
        {
            throw new AssertionError("condition not met");
        }
    }

    static <C> List<C> find(Container root, Class<C> type)
    {
        List<C> found = new ArrayList<C>();
        for (Component c : root.getComponents())
        {
            if (type.isInstance(c))
            {
                found.add(type.cast(c));
            }
            if (c instanceof Container)
            {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }
}
