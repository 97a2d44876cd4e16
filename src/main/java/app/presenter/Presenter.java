/*
 * Turns actions into models and receives the model on start and stop.
 */
package app.presenter;

import state.Model;

public interface Presenter {
    Model resolve(Model.Action action);

    void onStart(Model model);

    void onStop(Model model);
}
