/*
 * Events for starting or stopping input and for showing or hiding the keyboard.
 */
package editing.command;

public enum InputMethodEvent {
    StartInput,
    StopInput,
    ShowKeyboard,
    HideKeyboard;
}
