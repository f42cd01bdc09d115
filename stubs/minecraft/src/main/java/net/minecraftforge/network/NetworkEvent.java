// Stand-in for Forge: what a message handler is given.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    /** The sender (null for a message to the client); work enqueued here runs on the server thread. */
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public void enqueueWork(Runnable work) {
            sender.m_20194_().execute(work);
        }

        /** Nothing here waits on the flag: the message was decoded from its bytes already. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
