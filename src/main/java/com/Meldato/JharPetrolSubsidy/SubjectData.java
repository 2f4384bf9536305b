/*
 * Wraps one display string for a list row; ReportActivity stores each acknowledgement line in one
 * and passes the list to MyAdapter.
 */
package com.Meldato.JharPetrolSubsidy;

public class SubjectData {


    public SubjectData(String subjectName) {
        SubjectName = subjectName;
    }

    String SubjectName;

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }
}
