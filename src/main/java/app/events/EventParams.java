package app.events;

/**
 * The request parameters an EventBuilder takes before it builds the event components.
 */
public interface EventParams {
}
