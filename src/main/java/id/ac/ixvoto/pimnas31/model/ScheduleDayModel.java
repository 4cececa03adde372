package id.ac.ixvoto.pimnas31.model;

/**
 * One entry of a schedule day under schedule_day/<schedule id>.
 */
public class ScheduleDayModel {

    public String time, activities, description, location;
    public double lat, lng;

    public ScheduleDayModel() {}
}
