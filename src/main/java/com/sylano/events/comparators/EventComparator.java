/*
 * Orders Question objects newest first by creation time; compare casts both arguments to Question
 * and delegates to compareEvents.
 */
package com.sylano.events.comparators;

import com.sylano.events.beans.parse.Question;

import java.util.Comparator;

public class EventComparator implements Comparator {
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareEvents((Question) lhs, (Question) rhs);
	}
	
	// Descending order
	public int compareEvents(Question q1, Question q2) {
		return q2.getCreatedAt().compareTo(q1.getCreatedAt());
	}
}
