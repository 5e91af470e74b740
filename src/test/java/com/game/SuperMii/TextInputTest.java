/*
 * Checks the text box that ShowTextView opens. SuperMii starts EditTextActivity, and the test
 * builds that activity from the started intent, waits for the keyboard, then types into its
 * EditText. Every edit is reported as nativeOnTextViewChange with end set to false. Closing the
 * box by the confirm button, a tap outside or HideTextView reports the final text once, with end
 * set to true.
 */
package com.game.SuperMii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TextInputTest extends GameTestBase {
    private EditTextActivity box;
    private EditText et;
    private InputMethodManager keyboard;

    /** ShowTextView as the game calls it, then the EditTextActivity that SuperMii started, with its keyboard up. */
    private void show(String text, String hint, int maxLength, boolean isPassword) throws Exception {
        // Launches only on the first call in a test, so a second show reuses the running SuperMii.
        if (activity == null) {
            launch();
        }
        UtilityHelper.ShowTextView(text, hint, maxLength, isPassword);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditTextActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started intents, so the test builds EditTextActivity from this
        // one by hand. box, et and keyboard are replaced on each show.
        box = Robolectric.buildActivity(EditTextActivity.class, started).setup().get();
        et = box.findViewById(R.id.et);
        keyboard = (InputMethodManager) box.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is asked for by a java.util.Timer 200 ms after onCreate.
        for (int i = 0; i < 100 && !shadowOf(keyboard).isSoftInputVisible(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }

    private static List<String> textCalls() {
        return calls().stream().filter(call -> call.startsWith("nativeOnTextViewChange")).collect(Collectors.toList());
    }

    @Test
    public void showTextViewOpensTheBoxAndTheGameGetsEachEditAndTheConfirmedText() throws Exception {
        show("Mii", "Your name", 10, false);
        assertEquals("Mii", et.getText().toString());
        // The cursor is placed after the given text: "Mii" has three characters, so the selection
        // ends at 3.
        assertEquals(3, et.getSelectionEnd());
        assertEquals("Your name", et.getHint().toString());

        et.append("o");
        box.findViewById(R.id.btn_sure).performClick();
        idle();
        // Setting the initial text records no call; only the appended "o" and the confirm click
        // do.
        assertEquals(List.of("nativeOnTextViewChange(Miio, false)", "nativeOnTextViewChange(Miio, true)"), textCalls());
        assertTrue(box.isFinishing());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void aSingleTypedEmojiIsRolledBackToTheTextBeforeIt() throws Exception {
        show("ab", "", 10, false);
        // The emoji is one code point written as two UTF-16 chars. The box removes it and restores
        // the text and cursor from before it was typed.
        et.append("\uD83D\uDE00");
        assertEquals("ab", et.getText().toString());
        assertEquals(2, et.getSelectionEnd());
        // distinct() is used because the rollback may report "ab" more than once; only the
        // reported content is checked.
        assertEquals(List.of("nativeOnTextViewChange(ab, false)"), textCalls().stream().distinct().collect(Collectors.toList()));
    }

    @Test
    public void passwordBoxHidesItsTextAndCutsItAtMaxLength() throws Exception {
        show("", "", 4, true);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, et.getInputType());
        assertEquals(4, ((InputFilter.LengthFilter) et.getFilters()[0]).getMax());
        et.append("secret");
        // The LengthFilter with max 4 keeps only the first four of the six appended characters.
        assertEquals("secr", et.getText().toString());
    }

    @Test
    public void aTapOutsideOrHideTextViewClosesTheBoxWithItsFinalTextOnce() throws Exception {
        show("hi", "", 10, false);
        // The outside tap closes the box first, and the HideTextView that follows adds no second
        // end=true call for "hi".
        box.findViewById(R.id.other_layout).performClick();
        UtilityHelper.HideTextView();
        idle();
        assertTrue(box.isFinishing());

        show("yo", "", 10, false);
        UtilityHelper.HideTextView();
        idle();
        assertTrue(box.isFinishing());
        assertEquals(List.of("nativeOnTextViewChange(hi, true)", "nativeOnTextViewChange(yo, true)"), textCalls());
    }
}
