/* Stand-in for jiazhaoreg's native libtess: empty, so that its load succeeds. */
