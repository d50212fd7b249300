/*
 * Maps a police_case row built from one line of an imported spreadsheet of police incidents. It
 * keeps the receipt number, both causes, the call type and the merged disposal text, and stamps
 * the creation time.
 */
package com.dravivan.odr.referee.domain.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 公安局（和顺中原）导入的警情案件
 */
@Data
@NoArgsConstructor
@Table(name = "police_case")
public class PoliceCase implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 接单编号（第1列） */
    @Column(name = "receipt_no")
    private String receiptNo;

    /** 报警案由（第2列） */
    @Column(name = "alarm_cause")
    private String alarmCause;

    /** 反馈案由（第3列） */
    @Column(name = "feedback_cause")
    private String feedbackCause;

    /** 来话类别（第4列） */
    @Column(name = "call_type")
    private String callType;

    /** 处警情况（第16列，可跨多行，已合并） */
    @Column(name = "disposal_content")
    private String disposalContent;

    @Column(name = "create_time")
    private Date createTime;

    /** Excel 中的一条记录 */
    public PoliceCase(List<String> line) {
        // Cells are read by zero-based index, so get(0) is column 1 and get(15) is column 16. The
        // list must hold at least 16 cells or get(15) throws IndexOutOfBoundsException. Cells at
        // indexes 4 through 14 are ignored.
        this.receiptNo = line.get(0);
        this.alarmCause = line.get(1);
        this.feedbackCause = line.get(2);
        this.callType = line.get(3);
        this.disposalContent = line.get(15);
        this.createTime = new Date();
    }
}
