/*
 * Callbacks for a trigger changing or completing, by id, and for condition changes.
 */
package trigger;

public interface TriggerHandler {
    void onTriggerChanged(String triggerId);

    void onTriggerCompleted(String triggerId);

    void onTriggerConditionChanged();
}
