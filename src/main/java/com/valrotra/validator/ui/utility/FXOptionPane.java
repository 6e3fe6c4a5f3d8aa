package com.valrotra.validator.ui.utility;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

/**
 * Modal JavaFX message dialogs.
 */
public class FXOptionPane {

    /**
     * Shows the message with an OK button and waits until it is closed. owner may be null.
     */
    public static void showMessageDialog(Window owner, String message, String title) {
        Alert alert = new Alert(Alert.AlertType.NONE, message, ButtonType.OK);
        alert.initOwner(owner);
        alert.setTitle(title);
        alert.showAndWait();
    }
}
