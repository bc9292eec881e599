/*
 * Holds the single setter that stores a SupportChatManger in the application's supportChat field;
 * injectMembers does no work itself.
 */
package com.brimelio.homeinsurance;

import com.brimelio.homeinsurance.managers.chat.SupportChatManger;

import dagger.MembersInjector;

public final class NeosApplication_MembersInjector implements MembersInjector<NeosApplication> {
  @Override
  public void injectMembers(NeosApplication instance) {
    // Injection is done through the static injectSupportChat.
  }

  public static void injectSupportChat(NeosApplication instance, SupportChatManger supportChat) {
    instance.supportChat = supportChat;
  }
}
