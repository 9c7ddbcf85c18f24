/*
 * A task sent as one JSON body, keyed by field names under Gson's default naming and used by both
 * the add call and the update call. Beside the task itself it carries copies of the creator's id,
 * name, picture, designation and date, and of the assignee's id and name. Those copies go out
 * exactly as the sender set them.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

/**
 * A task as the task form sends it; ownerId is the farm owner when an employee sends it.
 */
public class ApiAddTask {
    String name;
    String type;
    String priority;
    String completeBy;
    String assignTo;
    String assignToName;
    String createdById;
    String createdByName;
    String createdByPic;
    String createdByDesignation;
    String createdByDate;
    String location;
    String addNotes;
    /**
     * One String rather than a list, so several items have to be packed into it before
     * setEquipments is called.
     */
    String equipments;
    /**
     * A primitive int, unlike ApiTaskStatus's String; it cannot be null, so an unset status is
     * sent as 0 rather than left out.
     */
    int status;
    String ownerId;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setCompleteBy(String completeBy) {
        this.completeBy = completeBy;
    }

    public void setAssignTo(String assignTo) {
        this.assignTo = assignTo;
    }

    public void setAssignToName(String assignToName) {
        this.assignToName = assignToName;
    }

    public void setCreatedById(String createdById) {
        this.createdById = createdById;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public void setCreatedByPic(String createdByPic) {
        this.createdByPic = createdByPic;
    }

    public void setCreatedByDesignation(String createdByDesignation) {
        this.createdByDesignation = createdByDesignation;
    }

    public void setCreatedByDate(String createdByDate) {
        this.createdByDate = createdByDate;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setAddNotes(String addNotes) {
        this.addNotes = addNotes;
    }

    public void setEquipments(String equipments) {
        this.equipments = equipments;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
