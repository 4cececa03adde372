package id.ac.ixvoto.pimnas31.model;

/**
 * One schedule day; date is in the yyyy-MM-dd format.
 */
public class ScheduleModel {

    public String date;

    public ScheduleModel() {}
}
