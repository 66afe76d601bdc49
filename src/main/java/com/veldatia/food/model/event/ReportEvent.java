package com.veldatia.food.model.event;

/**
 * Posted when the day's diet analysis report has been made.
 */
public class ReportEvent {
}
