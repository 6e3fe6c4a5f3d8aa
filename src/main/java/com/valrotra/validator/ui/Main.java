package com.valrotra.validator.ui;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Starts the program: the Home view with its controller in the primary stage.
 */
public class Main extends Application {

    @Override
    public void start(Stage stage) throws Exception {
        Parent root = FXMLLoader.load(Main.class.getResource("home/Home.fxml"));
        stage.setScene(new Scene(root));
        stage.setTitle("XBRL Validator");
        stage.show();
    }

    public static void main(String[] args) {
        launch(args);
    }
}
