package com.brivibex.ui.button;

import android.view.View;
import android.widget.Button;

/**
 * <p>This calss is used to manage the list of buttons from default, highlight and focused states</p>
 *
 */
public class ButtonTab {

    private ButtonEntity[] buttonGroup = null;

    /**
     * current button instance
     */
    private ButtonEntity currentButtonEntity = null;

    /**
     * ButtonListener instances to manage the focus states of default, highlight
     * and focused
     */
    private ButtonListener[] listener = null;

    /**
     * If this is enabled the same button click event will be highlighted.
     */
    private boolean allowReselectingButtonTabs = false;


    private int previousIndex = -1;

    /**
     * @param buttonGroup
     *            This can take list of {@link ButtonEntity}
     */
    public ButtonTab(ButtonEntity[] buttonGroup) {
        this.buttonGroup = buttonGroup;
        // The array is sized from buttonGroup, so a null group fails here; start() then fills one
        // listener per entity.
        listener = new ButtonListener[this.buttonGroup.length];
        start();
    }

    class ButtonClickListener implements View.OnClickListener {
        private ButtonEntity buttonEntity;

        public ButtonClickListener(ButtonEntity buttonEntity) {
            this.buttonEntity = buttonEntity;
        }


        public void onClick(View view) {
            highlightButton(buttonEntity);
        }

    }
    /**
     * Used to manage the focus states of default, highlight and focused
     */

    protected class ButtonListener implements View.OnFocusChangeListener {

        public ButtonListener(ButtonEntity buttonEntity) {
            this.buttonEntity = buttonEntity;
        }

        private ButtonEntity buttonEntity;



        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {

                setupFocus(buttonEntity);

            } else {
                setupDeFocus(buttonEntity);

            }
        }

    }

    /**
     * Applies the button defocus style
     *
     */
    private void setupDeFocus(ButtonEntity buttonEntity) {
        buttonEntity.setDefocusStyle();
    }

    /**
     * Applies the button default style
     *
     */
    private void setupDefault(ButtonEntity buttonEntity) {
        buttonEntity.setDefaultStyle();
    }

    /**
     * Applies the button highlighted style and notifies its click callbacks
     *
     */
    private void setupHighlight(ButtonEntity buttonEntity) {

        buttonEntity.setHighlightStyle();
        // Both click callbacks are called, the deprecated one first, so subclasses that override
        // either one still get notified.
        buttonEntity.onClick();
        // currentButtonEntity has already been switched by the caller, so this passes the new
        // index and button together with the index that was selected before.
        buttonEntity.onClick(getCurrentTabIndex(), previousIndex, getCurrentTabButton());
    }

    /**
     * Should override to change the default behaviour of button focused stye
     *
     */
    protected void setupFocus(ButtonEntity buttonEntity) {
        buttonEntity.setFocus();
    }

    /**
     * Using this method you can start to listen button click.
     */
    private void start() {
        for (int i = 0; i < buttonGroup.length; i++) {

            setupDefault(buttonGroup[i]);

            listener[i] = new ButtonListener(buttonGroup[i]);

            // Each entity's button must be non-null, or wiring the listeners throws.
            buttonGroup[i].getButtonId().setOnFocusChangeListener(listener[i]);

            buttonGroup[i].getButtonId().setOnClickListener(
                    new ButtonClickListener(buttonGroup[i]));

            // The index is the position in the array and is what getCurrentTabIndex and
            // previousIndex report.
            buttonGroup[i].setButtonEntityIndex(i);

        }
    }

    public Button getCurrentTabButton()
    {
        if(currentButtonEntity != null)
            return currentButtonEntity.getButtonId();
        else
            return null;
    }
    public int getCurrentTabIndex()
    {
        // -1 means no tab has been selected yet.
        if(currentButtonEntity != null)
            return currentButtonEntity.getButtonEntityIndex();
        else
            return -1;
    }

    public Button getTabButton(int index)
    {
        return buttonGroup[index].getButtonId();
    }
    /**
     * Select button manually
     * @param buttonEntity
     */
    protected void highlightButton(ButtonEntity buttonEntity) {

        // On the first selection previousIndex stays -1, and no entity is reset to its default
        // style.
        if (currentButtonEntity != null) {


            if (!allowReselectingButtonTabs) {

                // Without reselection, clicking the current tab again does nothing: no restyle and
                // no callback.
                if (currentButtonEntity != buttonEntity) {
                    previousIndex = currentButtonEntity.getButtonEntityIndex();
                    setupDefault(currentButtonEntity);
                    currentButtonEntity = buttonEntity;
                    setupHighlight(buttonEntity);

                }
            } else {

                // With reselection allowed, the same tab is reset and highlighted again, and its
                // callbacks fire again. previousIndex is set to the tab selected before.
                previousIndex = currentButtonEntity.getButtonEntityIndex();
                setupDefault(currentButtonEntity);
                currentButtonEntity = buttonEntity;
                setupHighlight(buttonEntity);

            }

        } else {
            currentButtonEntity = buttonEntity;
            setupHighlight(buttonEntity);

        }
    }



/**
 * Should call this method to to enable or disable same button tab from select
 * state and retaining the select state.
 */
    public void setAllowReselectingButtonTabs(boolean allowReselectingButtonTabs) {
        this.allowReselectingButtonTabs = allowReselectingButtonTabs;
    }

    /**
     * Move to provided count index button tab
     *
     */
    public void setCurrentTab(int index) {
        // Only the upper bound is checked; a negative index throws ArrayIndexOutOfBoundsException.
        if (index < buttonGroup.length) {
            highlightButton(buttonGroup[index]);
        }
    }

    /**
     * Select button manually
     *
     */
    public void setCurrentTab(ButtonEntity button) {
        highlightButton(button);

    }


}
