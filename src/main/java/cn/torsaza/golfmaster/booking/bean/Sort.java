/*
 * Carries three lists of SortType from the data: course types, sort types and contains types; each
 * list stays null until set.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;
import java.util.List;

/**
 *  排序数据的Bean
 *
 */

public class Sort  implements Serializable {


    private static final long serialVersionUID = 872986981640819071L;
    private List<SortType>  course_types ;
    private List<SortType>  sort_types ;
    private List<SortType>  contains_types ;


    public List<SortType> getCourse_types() {
        return course_types;
    }

    public void setCourse_types(List<SortType> course_types) {
        this.course_types = course_types;
    }

    public List<SortType> getSort_types() {
        return sort_types;
    }

    public void setSort_types(List<SortType> sort_types) {
        this.sort_types = sort_types;
    }

    public List<SortType> getContains_types() {
        return contains_types;
    }

    public void setContains_types(List<SortType> contains_types) {
        this.contains_types = contains_types;
    }
}
