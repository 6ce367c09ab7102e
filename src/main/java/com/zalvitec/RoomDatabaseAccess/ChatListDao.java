package com.zalvitec.RoomDatabaseAccess;

import com.daldevo.Activity.Messages;

import java.util.List;

/**
 * Local cache of chat messages (table Messages); uniqueId names the chat a message belongs to.
 */
public interface ChatListDao {
    void insertMultipleListRecord(List<Messages> chatmessages);

    void insertOnlySingleRecord(Messages chatmessages);

    void deleteChatList(String uniqId);

    void deleteChats();

    List<Messages> fetchChatList(String uniqId);
}
