/*
 * Holds a tractor's form values for a JSON request body. Unlike ApiAddEquipment, it carries oil
 * and fuel filter part numbers in place of type and serial number; otherwise the two share keys.
 * With no @SerializedName, Gson's default naming makes each key the field name, so the value
 * behind getOilFilterPartno goes out as oil_filter_partno. All values are text, and unset ones
 * stay null.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

/**
 * Body of a tractor add or edit; the keys are those of PojoEquipmentData.
 */
public class ApiAddTractor
{
    String name;
    /**
     * Key "oil_filter_partno": renaming the field changes the wire key, while renaming its
     * accessors does not.
     */
    String oil_filter_partno;
    String make;
    String year;
    String mileage_per_hour;
    String model;
    /**
     * Key "fuel_filter_partno", under the same rule as the oil filter field.
     */
    String fuel_filter_partno;
    String plate_number;
    String engine_size;
    String engine_type;
    /**
     * Keys are taken exactly as written, so the JSON reads "transimission_type" and
     * "transimission_size".
     */
    String transimission_type;
    String transimission_size;
    String ownership;
    /**
     * A plain identifier, not a Java keyword, serialised as "where".
     */
    String where;
    /**
     * Date kept as text in whatever form the caller sets; no format is enforced.
     */
    String date;
    /**
     * Kept as text; no number parsing or range check happens here.
     */
    String price;
    String add_notes;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getOilFilterPartno()
    {
        return oil_filter_partno;
    }

    public void setOilFilterPartno(String oil_filter_partno)
    {
        this.oil_filter_partno = oil_filter_partno;
    }

    public String getMake()
    {
        return make;
    }

    public void setMake(String make)
    {
        this.make = make;
    }

    public String getYear()
    {
        return year;
    }

    public void setYear(String year)
    {
        this.year = year;
    }

    /**
     * Getters return the stored text as set, or null before the setter runs.
     */
    public String getMileagePerHour()
    {
        return mileage_per_hour;
    }

    /**
     * Setters store the reference unchanged, and a null argument clears the field.
     */
    public void setMileagePerHour(String mileage_per_hour)
    {
        this.mileage_per_hour = mileage_per_hour;
    }

    public String getModel()
    {
        return model;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public String getFuelFilterPartno()
    {
        return fuel_filter_partno;
    }

    public void setFuelFilterPartno(String fuel_filter_partno)
    {
        this.fuel_filter_partno = fuel_filter_partno;
    }

    public String getPlateNumber()
    {
        return plate_number;
    }

    public void setPlateNumber(String plate_number)
    {
        this.plate_number = plate_number;
    }

    public String getEngineSize()
    {
        return engine_size;
    }

    public void setEngineSize(String engine_size)
    {
        this.engine_size = engine_size;
    }

    public String getEngineType()
    {
        return engine_type;
    }

    public void setEngineType(String engine_type)
    {
        this.engine_type = engine_type;
    }

    public String getTransimissionType()
    {
        return transimission_type;
    }

    public void setTransimissionType(String transimission_type)
    {
        this.transimission_type = transimission_type;
    }

    public String getTransimissionSize()
    {
        return transimission_size;
    }

    public void setTransimissionSize(String transimission_size)
    {
        this.transimission_size = transimission_size;
    }

    public String getOwnership()
    {
        return ownership;
    }

    public void setOwnership(String ownership)
    {
        this.ownership = ownership;
    }

    public String getWhere()
    {
        return where;
    }

    public void setWhere(String where)
    {
        this.where = where;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getAddNotes()
    {
        return add_notes;
    }

    public void setAddNotes(String add_notes)
    {
        this.add_notes = add_notes;
    }
}
