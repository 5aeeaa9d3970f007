// Stand-in for Minecraft's ClientWorld (class_638): sees the server world's blocks and time.
package net.minecraft;

public class class_638 extends class_1937 {
    private final class_1937 server;

    public class_638(class_1937 server) {
        super(server.method_27983());
        this.server = server;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return server.method_8320(pos);
    }

    @Override
    public long method_8510() {
        return server.method_8510();
    }
}
