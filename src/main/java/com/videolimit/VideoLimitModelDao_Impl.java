package com.videolimit;

import androidx.room.RoomDatabase;

public final class VideoLimitModelDao_Impl implements VideoLimitModelDao {
  private final RoomDatabase __db;

  public VideoLimitModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
