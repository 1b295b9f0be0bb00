package com.selvovik.okbang.event;

/**
 * Posted after the user picks another city and school for the lists.
 */
public class PlaceChangedEvent {
    private final String schoolId;
    private final String cityId;

    public PlaceChangedEvent(String schoolId, String cityId) {
        this.schoolId = schoolId;
        this.cityId = cityId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getCityId() {
        return cityId;
    }
}
