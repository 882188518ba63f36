package trigger;

/**
 * An in-app message trigger's model, as the trigger model store creates it.
 */
public class TriggerModel {
}
