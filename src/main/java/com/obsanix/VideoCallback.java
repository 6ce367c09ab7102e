package com.obsanix;

import java.util.List;

/**
 * Told the solution videos of a test (a list of QuestionVideolist, empty when none or on failure).
 */
public interface VideoCallback {
    void setlist(List list);
}
