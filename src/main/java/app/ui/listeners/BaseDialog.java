/*
 * An AppCompatActivity subclass that adds no members of its own.
 */
package app.ui.listeners;

public class BaseDialog extends androidx.appcompat.app.AppCompatActivity {
}
