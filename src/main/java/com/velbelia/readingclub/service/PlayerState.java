/*
 * Process-wide playback state kept in public static fields, read and written directly with no
 * guarding. AudioPlaySourceChangeReceiver reads sourceType to choose the notification's tap
 * target, along with bookId, programId, classInfo and currentExclusive. It also reads playMode to
 * choose the button's play status extra.
 */
package com.velbelia.readingclub.service;

import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramEntity;
import com.velbelia.readingclub.data.entity.mine.ExclusiveDataEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器全局状态
 */
public class PlayerState {

    //播放来源类型
    public static int sourceType = -1;

    public static boolean autoPlay = true;

    public static String sourceId;
    public static List<BookInfoEntity> bookList;
    /**
     * -1 marks no current item. programIndex below uses the same convention.
     */
    public static int currentIndex = -1;
    public static BookInfoEntity currentBook;

    public static int programIndex = -1;
    public static String programId;
    public static String programName;
    public static String bookId;
    /**
     * The notification parses this with Integer.parseInt, so it must hold a decimal integer when
     * sourceType is 102 or 103.
     */
    public static String classInfo;

    public static ClassProgramEntity currentProgram;
    public static List<ClassProgramEntity> programList;
    public static ExclusiveDataEntity.ListBean currentExclusive;
    //播放进度
    public static int playbackPosition;

    //播放倍速
    public static float playbackSpeed=1.0f;

    /**
     * 播放队列
     */
    public static  volatile List<Object> eventQueue = new ArrayList<>();

    /**
     * 播放模式
     */
    public static int playMode;
}
