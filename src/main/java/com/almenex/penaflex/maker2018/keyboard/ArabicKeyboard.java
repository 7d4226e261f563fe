/*
 * Provides an on-screen keyboard for one EditText; it is inflated into a given ViewFlipper and
 * takes the place of the system soft keyboard. Thirty-one key buttons are labelled and tagged from
 * one of two key tables, and tapping a key appends that button's tag to the text. The shift
 * button's tag records which table is showing: each shift tap swaps the labels and tags to the
 * other table and flips that tag. Touching the EditText hides the system keyboard and shows this
 * one again. The num key removes this keyboard and asks for the system one instead.
 */
package com.almenex.penaflex.maker2018.keyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.almenex.penaflex.maker2018.R;

public class ArabicKeyboard implements View.OnClickListener, View.OnTouchListener {

    private Button spaceButton;
    private Button shiftButton;
    private Button backspaceButton;

    private Button numButton;
    private Button switchButton;

    private LayoutInflater inflater;
    int pressCount = 0;
    int lastKey = 0;

    // Flipper that hosts the keyboard view
    ViewFlipper flipper;

    // Context of the activity.
    private Context context;

    //The view that holds the keyboard views.
    private View keyboardView;

    /**
     * Receives every key press: key taps append to it and backspace rebuilds its text.
     */
    private EditText editText;

    /* This is the shifted key table */
    private String[] altKeys = {"\u0622", "\u0628", "\u062b", "\u0688",
            "\u0651", "\u064b", "\u063a", "\u062d", "\u064d",
            "\u0636", "\u062e", "\u0644", "\u064b",
    "\u06ba", "\u06c3", "\u067e",
    "\u0642", "\u0691", "\u0635","\u0679",
            "\u0626", "\u0638", "\u0624",
    	"\u0698", "\u06d2", "\u0630", "\u2018\u00a0","\u2019", "\u061f", ".", ","};

    /* This is the base key table */
    private String[] baseKeys = {"\u0627", "\u0628", "\u0686", "\u062f",
            "\u0639", "\u0641", "\u06af", "\u06be", "\u06cc",
            "\u062c", "\u06a9", "\u0644", "\u0645",
            "\u0646", "\u0647", "\u067e",
            "\u0642", "\u0631", "\u0633", "\u062a",
            "\u0621", "\u0637", "\u0648",
            "\u0634", "\u06d2", "\u0632", "\u2018\u00a0","\u2019", "\u061f", ".", ","};

    /* This is the symbols key table */
    private String[] symbolKeys = {"!", ")", "'", "#", "3",
            "$", "%", "&", "8", "*",
            "?", "/", "+", "-",
            "9", "0", "1",
    	"4", "@", "5", "7",
            "(", "2", "\"", "6",
            "_", "]", "[", "<", ">", "|"};

    /**
     * Index i shows altKeys[i] or baseKeys[i]. Both tables have exactly 31 entries, so the loops
     * over them label and tag every slot.
     */
    private Button[] keyButtons = new Button[31];

    /**
     * The keyboard view is added to the flipper right away, so it is visible from the moment of
     * construction.
     */
    public ArabicKeyboard (Context context, EditText editText, ViewFlipper flipper, TextView textView) {
        this.editText = editText;
        this.context = context;
        this.flipper = flipper;

        // Hide the soft keyboard
        hideKeyboard(editText);

        /** Get an instance of the LayoutInflater. */
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        keyboardView = inflater.inflate(R.layout.keyboard, null);
        // Added here once; onTouch and the num key later remove this same view and re-add it.
        flipper.addView(keyboardView);

        /** Setup the key on the view. */
        setupKeys();
        // This must run after setupKeys, because the loop below needs every keyButtons slot
        // filled. The font file is read from the app's assets.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "asunaskh.ttf");
        for (Button key : keyButtons) {
            key.setTypeface(tf);
        }

        // From here on, each touch of the field swaps the system keyboard for this one; see
        // onTouch.
        this.editText.setOnTouchListener(this);
    }

    /** Binds the key buttons and shows the key set matching the shift button's tag. */
    private void setupKeys () {


        // The slot order decides which table entry each button shows; for example, slot 0 shows
        // altKeys[0] or baseKeys[0].
        keyButtons[0] = (Button) keyboardView.findViewById(R.id.xA);
        keyButtons[1] = (Button) keyboardView.findViewById(R.id.xB);
        keyButtons[2] = (Button) keyboardView.findViewById(R.id.xC);
        keyButtons[3] = (Button) keyboardView.findViewById(R.id.xD);
        keyButtons[4] = (Button) keyboardView.findViewById(R.id.xE);
        keyButtons[5] = (Button) keyboardView.findViewById(R.id.xF);

        keyButtons[6] = (Button) keyboardView.findViewById(R.id.xG);
        keyButtons[7] = (Button) keyboardView.findViewById(R.id.xH);
        keyButtons[8] = (Button) keyboardView.findViewById(R.id.xI);
        keyButtons[9] = (Button) keyboardView.findViewById(R.id.xJ);
        keyButtons[10] = (Button) keyboardView.findViewById(R.id.xK);
        keyButtons[11] = (Button) keyboardView.findViewById(R.id.xL);
        keyButtons[12] = (Button) keyboardView.findViewById(R.id.xM);
        keyButtons[13] = (Button) keyboardView.findViewById(R.id.xN);
        keyButtons[14] = (Button) keyboardView.findViewById(R.id.xO);
        keyButtons[15] = (Button) keyboardView.findViewById(R.id.xP);
        keyButtons[16] = (Button) keyboardView.findViewById(R.id.xQ);
        keyButtons[17] = (Button) keyboardView.findViewById(R.id.xR);
        keyButtons[18] = (Button) keyboardView.findViewById(R.id.xS);
        keyButtons[19] = (Button) keyboardView.findViewById(R.id.xT);
        keyButtons[20] = (Button) keyboardView.findViewById(R.id.xU);
        keyButtons[21] = (Button) keyboardView.findViewById(R.id.xV);
        keyButtons[22] = (Button) keyboardView.findViewById(R.id.xW);
        keyButtons[23] = (Button) keyboardView.findViewById(R.id.xX);
        keyButtons[24] = (Button) keyboardView.findViewById(R.id.xY);
        keyButtons[25] = (Button) keyboardView.findViewById(R.id.xZ);

        // Slots 26 to 30 take the last five entries of each table.
        keyButtons[26] = (Button) keyboardView.findViewById(R.id.xS2);
        keyButtons[27] = (Button) keyboardView.findViewById(R.id.xS3);
        keyButtons[28] = (Button) keyboardView.findViewById(R.id.xS4);
        keyButtons[29] = (Button) keyboardView.findViewById(R.id.xS5);
        keyButtons[30] = (Button) keyboardView.findViewById(R.id.xS6);
        spaceButton = (Button) keyboardView.findViewById(R.id.xSpace);
        shiftButton = (Button) keyboardView.findViewById(R.id.xChange);
        backspaceButton = (Button) keyboardView.findViewById(R.id.xBack);
        numButton = (Button) keyboardView.findViewById(R.id.xNum);

        // Letter keys, space, shift, backspace and num all route to onClick, which tells them
        // apart by comparing references.
        for (int i = 0; i < keyButtons.length; i++) {
            keyButtons[i].setOnClickListener(this);
        }

        spaceButton.setOnClickListener(this);
        backspaceButton.setOnClickListener(this);
        shiftButton.setOnClickListener(this);
        numButton.setOnClickListener(this);

        // The shift tag set in the layout picks the first table. With "shiftoff", altKeys are
        // shown and the tag becomes "shifton". With "shifton", baseKeys are shown and the tag
        // becomes "shiftoff".
        if(shiftButton.getTag().equals("shiftoff")){
            showAltKeys();
            setAltKeyTags();
        }
        else if(shiftButton.getTag().equals("shifton")){
            showBaseKeys();
            setBaseKeyTags();
        }
    }

    private void appendKey (View v) {
        // The tag is what gets typed, not the visible label; the set*KeyTags methods keep the two
        // matched. A button without a tag types nothing.
        String tag = (String) v.getTag();
        if(tag != null) {
            editText.append(tag);
        }
    }

    private void showAltKeys () {
        shiftButton.setVisibility(View.VISIBLE);
        for (int i = 0; i < altKeys.length; i++) {
            keyButtons[i].setText(altKeys[i]);
        }
        // setAltKeyTags, which is always called right after this, replaces this tag with "num".
        numButton.setTag("12#");
    }

    private void deleteChar (View v) {
        CharSequence chars = editText.getText();
        if (chars != null) {
            int charCount = chars.length();
            if (charCount > 0) {
                //sets the text and then appends on the subsequence, off the end of a char.
                editText.setText("");
                // Rebuilding the text drops one UTF-16 char; for example, "abc" becomes
                // subSequence(0, 2) = "ab". The two-char quote-and-space key therefore takes two
                // presses to erase.
                editText.append(chars.subSequence(0, charCount - 1));
            }
        }
    }

    private void showBaseKeys () {
        shiftButton.setVisibility(View.VISIBLE);

        for (int i = 0; i < baseKeys.length; i++) {
            keyButtons[i].setText(baseKeys[i]);
        }
        // The tag is flipped inside this method that shows the base table, so the next shift tap
        // goes back to the alternate table.
        shiftButton.setTag("shiftoff");
        numButton.setText("ABC12#");
    }

    private void setAltKeyTags () {
        for (int i = 0; i < altKeys.length; i++) {
            keyButtons[i].setTag(altKeys[i]);
        }
        // Marks the alternate table as showing, so the next shift tap switches to the base table.
        shiftButton.setTag("shifton");
        numButton.setTag("num");
    }

    private void setBaseKeyTags () {
        for (int i = 0; i < baseKeys.length; i++) {
            keyButtons[i].setTag(baseKeys[i]);
        }
        numButton.setTag("num");
    }

    public void hideKeyboard(EditText mEditText) {
        // Uses the field's window token and no flags, so the hide is not limited to input that was
        // shown implicitly.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // Each shift tap reads the tag left by the previous tap and changes the table, labels and
        // tags together.
        if(v == shiftButton){
            if(shiftButton.getTag().equals("shiftoff")){
                showAltKeys();
                setAltKeyTags();
            }
            else if(shiftButton.getTag().equals("shifton")){
                showBaseKeys();
                setBaseKeyTags();
            }
        } else if (v == backspaceButton || v == shiftButton || v == numButton || v == switchButton) {
            if (v == backspaceButton) {
                deleteChar(v);
            }
            else if (v == numButton) {
                // Hide the custom keyboard and show the system soft keyboard instead
                flipper.removeAllViews();
                flipper.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }

            else if (v == switchButton) {
            }


        } else {
            // Every other button, the space key included, types its own tag.
            appendKey(v);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // The event is passed to the field first so it keeps its own handling, such as placing the
        // cursor, because returning true below ends the default handling.
        view.onTouchEvent(motionEvent);
        // Hiding the Default Soft Keyboard
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        //Adding our Custom Key Board in place of Soft Keyboard
        flipper.removeAllViews();
        flipper.addView(keyboardView);
        flipper.setVisibility(View.VISIBLE);
        flipper.bringToFront();
        view.getParent().requestDisallowInterceptTouchEvent(false);
        return true;
    }

}
