#!/usr/bin/env python3
"""Writes src/main/assets/demodata.sqlite, the Demo-mode data DemoDatabase reads, from stubs/catalog.txt."""
import os
import sqlite3
import struct

here = os.path.dirname(os.path.abspath(__file__))
out = os.path.join(here, '..', 'src', 'main', 'assets', 'demodata.sqlite')
with open(os.path.join(here, 'catalog.txt'), encoding='utf-8') as f:
    rows = [l.rstrip('\n').split('|') for l in f if l.strip() and not l.startswith('#')]


def rec(size, id_, *texts):
    b = bytearray(size)
    struct.pack_into('<i', b, 0, id_)
    for at, text, room in texts:
        t = text.encode('gbk')
        assert len(t) <= room, text
        b[at:at + len(t)] = t
    return bytes(b)


names = {int(r[1]): r[3] for r in rows if r[0] == 'A'}
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.execute('PRAGMA page_size=512')
db.execute('CREATE TABLE demodata_artist(artist_id INTEGER, data BLOB, artist_type INTEGER)')
db.execute('CREATE TABLE demodata_media(media_id INTEGER, data BLOB, language INTEGER, artist_id INTEGER, media_star INTEGER)')
db.execute('CREATE TABLE demodata_mediatype(data BLOB)')
for r in rows:
    if r[0] == 'A':
        data = rec(144, int(r[1]), (8, r[3], 28))
        db.executemany('INSERT INTO demodata_artist VALUES(?,?,?)', [(int(r[1]), data, 0), (int(r[1]), data, int(r[2]))])
    elif r[0] == 'T':
        db.execute('INSERT INTO demodata_mediatype VALUES(?)', (rec(32, int(r[1]), (4, r[2], 28)),))
    elif r[0] == 'S':
        ids = [int(i) for i in r[5].split(',')] + [0]
        data = bytearray(rec(92, int(r[1]), (4, '%07d' % int(r[1]), 10), (16, r[2], 32),
                             (56, names[ids[0]], 16), (72, names.get(ids[1], ''), 16)))
        data[15], data[51] = int(r[6]), int(r[4])
        struct.pack_into('<i', data, 88, ids[0])
        db.execute('INSERT INTO demodata_media VALUES(?,?,?,?,?)', (int(r[1]), bytes(data), int(r[4]), ids[0], int(r[6])))
db.commit()
db.close()
