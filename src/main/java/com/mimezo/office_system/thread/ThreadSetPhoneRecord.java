package com.mimezo.office_system.thread;

// 来电记录线程，DiDaJiaService 只把它当作字段类型
public class ThreadSetPhoneRecord extends Thread {
}
