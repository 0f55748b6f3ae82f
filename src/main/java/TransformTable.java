/**
 * Combines an orientation with a stored transform code into another code: orientations 0 to 3
 * rotate each group of four codes, and orientations 4 to 7 swap the groups in reverse order.
 */
public interface TransformTable {

    // Combined transform, indexed by (orientation << 3) + stored transform
    int[] transforms = new int[]
    {
        0, 1, 2, 3,
        4, 5, 6, 7,
        1, 2, 3, 0,
        5, 6, 7, 4,
        2, 3, 0, 1,
        6, 7, 4, 5,
        3, 0, 1, 2,
        7, 4, 5, 6,
        4, 7, 6, 5,
        0, 3, 2, 1,
        5, 4, 7, 6,
        1, 0, 3, 2,
        6, 5, 4, 7,
        2, 1, 0, 3,
        7, 6, 5, 4,
        3, 2, 1, 0,
    };
}
