// Stand-in for Minecraft's Random (class_5819): backed by java.util.Random with a fixed seed, so runs repeat.
package net.minecraft;

/**
 * Each created generator starts from seed 0, unlike Minecraft's create, which seeds from the
 * clock.
 */
public interface class_5819 {
    static class_5819 method_43047() {
        java.util.Random random = new java.util.Random(0L);
        return new class_5819() {
            @Override
            public int method_43048(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public float method_43057() {
                return random.nextFloat();
            }

            @Override
            public double method_43058() {
                return random.nextDouble();
            }

            @Override
            public void method_43052(long seed) {
                random.setSeed(seed);
            }
        };
    }

    int method_43048(int bound);

    float method_43057();

    double method_43058();

    void method_43052(long seed);
}
