package state;

/**
 * The state a Presenter resolves for an Action and receives on start and stop.
 */
public interface Model {

    /**
     * What a Presenter resolves into a Model.
     */
    interface Action {
    }
}
